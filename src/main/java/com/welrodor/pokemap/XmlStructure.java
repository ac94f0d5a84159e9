/*
 * Downloads an XML document from a URL and turns its layout and adtype elements into XmlInfo
 * records, reading each record only from attributes. Each call to read replaces both lists, which
 * stay empty until read has run. A fetch, parse or number error makes read return false.
 */
package com.welrodor.pokemap;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The remote config that SplashScreen reads: each layout element is one entry of layoutTypes(),
 * each adtype element one of adTypes().
 */
public class XmlStructure {

    /**
     * An absent text is "", an absent number -1.
     */
    public static class XmlInfo {
        public String messageEn;
        public String messageEs;
        public String buttonYesEn;
        public String buttonYesEs;
        public String buttonNoEn;
        public String buttonNoEs;
        public int forceExit;
        public int admob;
        public int appnext;
    }

    private List<XmlInfo> layouts = new ArrayList<XmlInfo>();
    private List<XmlInfo> adtypes = new ArrayList<XmlInfo>();

    /**
     * Fetches the file at url and parses it; false when either fails.
     */
    public boolean read(Context context, String url) {
        // Fresh lists on each call keep results from an earlier read out; a failure partway
        // through keeps the entries added before it.
        layouts = new ArrayList<XmlInfo>();
        adtypes = new ArrayList<XmlInfo>();
        // Any URL that URL.openStream supports works, including file: URIs as in the tests; the
        // stream is closed on every exit.
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Only start tags matter. Text, end tags and nesting are ignored, so a layout inside
            // another element still counts.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                // An XmlInfo is built for every start tag, the root included, but only layout and
                // adtype ones are kept.
                XmlInfo info = new XmlInfo();
                info.messageEn = text(parser, "messageEn");
                info.messageEs = text(parser, "messageEs");
                info.buttonYesEn = text(parser, "buttonYesEn");
                info.buttonYesEs = text(parser, "buttonYesEs");
                info.buttonNoEn = text(parser, "buttonNoEn");
                info.buttonNoEs = text(parser, "buttonNoEs");
                info.forceExit = number(parser, "forceExit");
                info.admob = number(parser, "admob");
                info.appnext = number(parser, "appnext");
                if (parser.getName().equals("layout"))
                    layouts.add(info);
                else if (parser.getName().equals("adtype"))
                    adtypes.add(info);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<XmlInfo> layoutTypes() {
        return layouts;
    }

    public List<XmlInfo> adTypes() {
        return adtypes;
    }

    private static String text(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    private static int number(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A value of " 1 " is trimmed to 1; a non-number throws NumberFormatException, which makes
        // read return false.
        return value == null ? -1 : Integer.parseInt(value.trim());
    }
}
