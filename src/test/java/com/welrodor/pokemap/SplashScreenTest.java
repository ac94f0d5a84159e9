/*
 * Checks the launcher screen under two server configs: the default one, and src/test/www, which
 * lacks the text values and sends No to MainActivity. It also checks that XmlStructure parses
 * elements with defaults and rejects a truncated file.
 */
package com.welrodor.pokemap;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends ServerTestBase {

    static String text(SplashScreen splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    static void assertTexts(SplashScreen splash, String eula, String yes, String no) {
        assertEquals(eula, text(splash, R.id.eulaText));
        assertEquals(yes, text(splash, R.id.yesButton));
        assertEquals(no, text(splash, R.id.noButton));
    }

    /** A tap on the button before the splash screen's ads have loaded. */
    static void assertOpensMainAtOnce(int button) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheConfigTextsInTheDeviceLanguage() throws Exception {
        assertTexts(launch(), "Pokemap shows points that its users report.\nThey can be wrong. Go on?", "Go on", "Leave");
        // Changing the default locale makes the next launch read the Es attributes.
        Locale.setDefault(new Locale("es"));
        assertTexts(launch(), "Pokemap muestra puntos que informan sus usuarios.\nPueden ser erróneos. ¿Continuar?", "Continuar", "Salir");
    }

    @Test
    public void keepsTheLayoutTextsWithoutConfigValues() throws Exception {
        Locale.setDefault(new Locale("es"));
        // This config gives no texts, so the strings from resources remain.
        serve("src/test/www");
        SplashScreen splash = launch();
        String eula = splash.getString(R.string.eula);
        assertTexts(splash, eula, splash.getString(R.string.yes), splash.getString(R.string.no));
        // With the server down the config cannot be read, and the English resources give Yes and
        // No.
        server.stop(0);
        Locale.setDefault(Locale.ENGLISH);
        assertTexts(launch(), eula, "Yes", "No");
    }

    @Test
    public void yesShowsTheAdThenOpensMain() throws Exception {
        SplashScreen splash = launch();
        splash.findViewById(R.id.yesButton).performClick();
        assertTrue(next(splash).get() instanceof MainActivity);
        assertOpensMainAtOnce(R.id.yesButton);
        serve("src/test/www");
        splash = launch();
        splash.findViewById(R.id.yesButton).performClick();
        assertTrue(next(splash).get() instanceof MainActivity);
        assertOpensMainAtOnce(R.id.yesButton);
    }

    @Test
    public void noClosesTheAppOnlyWhenForced() throws Exception {
        SplashScreen splash = launch();
        splash.findViewById(R.id.noButton).performClick();
        // Under the default config, No finishes the splash screen.
        assertTrue(splash.isFinishing());
        serve("src/test/www");
        splash = launch();
        splash.findViewById(R.id.noButton).performClick();
        // Under src/test/www, No keeps the screen open and starts MainActivity.
        assertFalse(splash.isFinishing());
        assertTrue(next(splash).get() instanceof MainActivity);
        assertOpensMainAtOnce(R.id.noButton);
    }

    @Test
    public void xmlStructureGivesEachElementWithDefaultsForAbsentValues() throws Exception {
        File file = File.createTempFile("xmlstructure", ".xml");
        // The root element yields no entry, so two layouts and one adtype come out.
        Files.writeString(file.toPath(), "<xmlstructure><layout messageEn=\"Hi\"/><layout forceExit=\"1\"/><adtype admob=\"1\"/></xmlstructure>");
        XmlStructure xml = new XmlStructure();
        // read accepts a null context and a file: URI.
        assertTrue(xml.read(null, file.toURI().toString()));
        assertEquals(2, xml.layoutTypes().size());
        assertEquals("Hi", xml.layoutTypes().get(0).messageEn);
        // The first layout sets only messageEn, so its other fields keep their defaults.
        assertEquals("", xml.layoutTypes().get(0).buttonNoEs);
        assertEquals(-1, xml.layoutTypes().get(0).forceExit);
        assertEquals(1, xml.adTypes().get(0).admob);
        assertEquals(-1, xml.adTypes().get(0).appnext);
        Files.writeString(file.toPath(), "<xmlstructure><layout");
        // An unclosed tag makes the parser throw, so read returns false.
        assertFalse(xml.read(null, file.toURI().toString()));
    }
}
