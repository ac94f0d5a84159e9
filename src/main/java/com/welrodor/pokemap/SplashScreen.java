/*
 * Shows an agreement screen whose message, button labels and exit behaviour come from a remote XML
 * config that is read synchronously inside onCreate. setStrictMode must run before
 * readXmlStructure so that network access on the main thread is allowed. Each text uses Spanish
 * when the device language is "es" and the Spanish text is non-empty, otherwise English if that is
 * non-empty; if the chosen text is empty, the layout's default stays. Both buttons show an
 * interstitial, from AdMob when admob is 1 and from Appnext otherwise, and then open MainActivity;
 * "no" closes the screen instead when forceExit is 1.
 */
package com.welrodor.pokemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Locale;

public class SplashScreen extends Activity {

    XmlStructure _xmlStructure;
    /**
     * Folder segment used in the config URL path.
     */
    private String _folderId = "pokemap";
    Interstitial interstitial_Ad = null;

    /**
     * The value -1 means that the config has not set the field; only the value 1 switches a
     * feature on.
     */
    private int forceExit = -1;
    private int admob = -1;
    private int appnext = -1;
    private String messageEn = "";
    private String messageEs = "";
    private String buttonYesEn = "";
    private String buttonNoEn = "";
    private String buttonYesEs = "";
    private String buttonNoEs = "";
    private String language;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest mRequest;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.plumte.pokeradar.R.layout.splash_screen);
        setStrictMode();

        // Need to verify language
        language = Locale.getDefault().getLanguage();

        readXmlStructure();

        // The config carries line breaks as a literal backslash-n, which is turned into a real
        // newline here.
        messageEn = messageEn.replace("\\n", "\n");
        messageEs = messageEs.replace("\\n", "\n");

        TextView eula = (TextView) findViewById(com.plumte.pokeradar.R.id.eulaText);
        if (language.equals("es") && !messageEs.equals(""))
            eula.setText(messageEs);
        else if (!language.equals("es") && !messageEn.equals(""))
            eula.setText(messageEn);

        Button button = (Button) findViewById(com.plumte.pokeradar.R.id.yesButton);
        if (language.equals("es") && !buttonYesEs.equals("")) {
            button.setText(buttonYesEs);
        } else if (!language.equals("es") && !buttonYesEn.equals(""))
            button.setText(buttonYesEn);

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Any admob value other than 1, including the default -1, falls through to the
                // Appnext interstitial.
                if (admob == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    // With no ad ready MainActivity opens at once; else the close callback opens it,
                    // and also preloads the next ad.
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(mRequest);
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Same pattern as the AdMob branch: show the ad if it is loaded, otherwise
                    // open MainActivity now, and let the close callback reload the ad and open
                    // MainActivity.
                    if (interstitial_Ad.isAdLoaded()) {
                        interstitial_Ad.showAd();
                    } else {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    }
                    interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                        public void onAdClosed() {
                            interstitial_Ad.loadAd();
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }

            }
        });
        button = (Button) findViewById(com.plumte.pokeradar.R.id.noButton);
        if (language.equals("es") && !buttonNoEs.equals(""))
            button.setText(buttonNoEs);
        else if (!language.equals("es") && !buttonNoEn.equals(""))
            button.setText(buttonNoEn);

        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the config sets forceExit to 1, "no" just closes this screen without
                // showing an ad.
                if (forceExit == 1) {
                    finish();
                } else {
                    if (admob == 1) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(mRequest);
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        if (interstitial_Ad.isAdLoaded()) {
                            interstitial_Ad.showAd();
                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        }
                        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                            public void onAdClosed() {
                                interstitial_Ad.loadAd();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });

        // The banner loads no matter what the config says; mRequest is kept and reused for the
        // interstitial loads.
        mAdView = (AdView) findViewById(R.id.fragment_home_adview);
        mRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mRequest);

        //Admob: Interstitial
        if (admob == 1) {
            // Created only when admob is 1, which is the only branch in the click handlers that
            // touches it.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.loadAd(mRequest);
        }

        //Appnext: Interstitial
        interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial_Ad.loadAd();

    }

    /**
     * Fills the text and ad fields from the config. A failed read, a parse error or an unexpected
     * entry count leaves their defaults in place.
     */
    public void readXmlStructure() {

        if (_xmlStructure == null)
            _xmlStructure = new XmlStructure();

        // The host comes from the pokemap.server system property, with a built-in default; the
        // path ends in the folder id and the xmlstructure.xml file.
        String ruta = System.getProperty("pokemap.server", "https://apps.example") + "/wp-content/uploads/apps/" + _folderId + "/xmlstructure.xml";

        try {
            if (this._xmlStructure.read(this, ruta)) {
                List<XmlStructure.XmlInfo> xml_layouts = this._xmlStructure.layoutTypes();
                List<XmlStructure.XmlInfo> xml_adtypes = this._xmlStructure.adTypes();

                XmlStructure.XmlInfo layouts_aux = null;
                XmlStructure.XmlInfo adtypes_aux = null;

                // The config is used only when it has exactly one layout entry; zero or several
                // entries are ignored.
                if (xml_layouts != null && xml_layouts.size() == 1) {
                    layouts_aux = xml_layouts.get(0);
                    //Read texts and exit setting
                    messageEn = layouts_aux.messageEn;
                    messageEs = layouts_aux.messageEs;
                    buttonYesEn = layouts_aux.buttonYesEn;
                    buttonYesEs = layouts_aux.buttonYesEs;
                    buttonNoEn = layouts_aux.buttonNoEn;
                    buttonNoEs = layouts_aux.buttonNoEs;
                    forceExit = layouts_aux.forceExit;
                }

                // The ad settings likewise require exactly one entry.
                if (xml_adtypes != null && xml_adtypes.size() == 1) {
                    adtypes_aux = xml_adtypes.get(0);
                    //Read ad settings
                    admob = adtypes_aux.admob;
                    appnext = adtypes_aux.appnext;

                }

            }
        } catch (Exception e) {
            // Errors are only logged, so the screen still opens with its default texts and the
            // Appnext ads.
            e.printStackTrace();
        }
    }

    // Allows the remote config to be read on the main thread
    public void setStrictMode() {
        // permitAll lifts every thread check, including the network-on-main-thread check that
        // would otherwise stop readXmlStructure.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }
}
