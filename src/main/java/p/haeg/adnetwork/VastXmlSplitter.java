/*
 * Flattens an XML document into the trimmed texts of its text nodes, in document order. Element
 * names, attributes and whitespace-only text are dropped, and parse errors reach the caller.
 */
package p.haeg.adnetwork;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Splits a VAST document into the texts of its elements (media files, click-throughs, trackers, ...). */
public final class VastXmlSplitter {

    private VastXmlSplitter() {
    }

    public static List<String> split(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        List<String> parts = new ArrayList<>();
        // next() reports CDATA sections as TEXT, so their contents are collected too.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                parts.add(parser.getText().trim());
            }
        }
        return parts;
    }
}
