/*
 * Supplies a media3 extractor array for one container format fixed at construction. Each call to
 * createExtractors() passes the stored subtitle parser factory into the chosen helper.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

public final class ExtractorFactory implements ExtractorsFactory {
    public final int extractorType;
    public final SubtitleParser.Factory subtitleParserFactory;

    public ExtractorFactory(SubtitleParser.Factory factory, int index) {
        this.extractorType = index;
        this.subtitleParserFactory = factory;
    }

    @Override
    public final Extractor[] createExtractors() {
        int index = extractorType;
        SubtitleParser.Factory factory = subtitleParserFactory;
        // Type 0 selects fragmented MP4, 1 Matroska and 2 plain MP4; every other value, including
        // negatives, selects transport stream.
        switch (index) {
            case 0:
                return FragmentedMp4Extractor.a(factory);
            case 1:
                return MatroskaExtractor.a(factory);
            case 2:
                return Mp4Extractor.c(factory);
            default:
                return TsExtractor.b(factory);
        }
    }
}
