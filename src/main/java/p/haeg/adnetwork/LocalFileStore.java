package p.haeg.adnetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes the SDK's cached config files (UTF-8 text) in its files folder. */
public class LocalFileStore {

    public static String read(String dirPath, String fileName) throws IOException {
        // Throws when the file is missing or cannot be read; the bytes are decoded as UTF-8.
        return new String(Files.readAllBytes(new File(dirPath, fileName).toPath()), StandardCharsets.UTF_8);
    }

    /** Creates the folder when missing; false when the file could not be written. */
    public static boolean write(String dirPath, String fileName, String data) {
        File dir = new File(dirPath);
        // A missing folder that cannot be created fails without logging.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Replaces any existing file of that name.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
