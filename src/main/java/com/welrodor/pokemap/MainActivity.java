/*
 * Shows a start screen that sends the user to MapsActivity when the App singleton reports
 * isDisclaimer() as true, and to DisclaimerActivity otherwise, finishing itself each time. A tap
 * on the screen, the close of an interstitial ad, or a failed ad load can each trigger that move.
 * Before any of this, onCreate builds a 151-entry list of Pokemon objects and gives each an image
 * name based on its position. It hands that list to App, then hands over a second list holding the
 * same objects plus two extra entries. The ad is created, given its listener and requested last.
 */
package com.welrodor.pokemap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welrodor.pokemap.util.Pokemon;

import java.util.ArrayList;

/**
 * Only onCreate runs work up front; after that, the click handler and the ad listener callbacks
 * drive everything.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Root frame of activity_main; the whole screen is the tap target that moves on without
     * waiting for the ad.
     */
    FrameLayout topFl;
    /**
     * Filled in onCreate in a fixed order; the element at 0-based index i gets the image name "p"
     * + (i + 1).
     */
    ArrayList<Pokemon> pokemons = new ArrayList<Pokemon>();
    /**
     * Holds the same Pokemon objects as pokemons, copied by reference through addAll, followed by
     * two extra entries at indexes 151 and 152.
     */
    ArrayList<Pokemon> pokemonsAllTypes = new ArrayList<Pokemon>();


    /**
     * Created in onCreate before loadAd is called; the listener reads this field back in
     * onAdLoaded to check and show the ad.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or topFl would be null and
        // setOnClickListener would throw.
        setContentView(R.layout.activity_main);
        topFl = (FrameLayout) findViewById(R.id.activity_main_fl);
        // finish() takes this screen off the back stack, so Back does not return to it, and makes
        // isFinishing() true, which the ad callbacks check.
        topFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag comes from the App singleton: true goes straight to MapsActivity, false
                // goes to DisclaimerActivity.
                if(App.getInstance().isDisclaimer()){
                    Intent myIntent = new Intent(MainActivity.this, MapsActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                } else {
                    Intent myIntent = new Intent(MainActivity.this, DisclaimerActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                }
            }
        });

        // Order matters here: each entry's position sets its image name in the loop below, and the
        // list must end at exactly 151 entries for the fixed indexes used further down. Entries 29
        // and 32 share one name string and differ only by position, and so by image, p29 and p32.
        pokemons.add(new Pokemon("Bulbasaur"));//1
        pokemons.add(new Pokemon("Ivysaur"));//2
        pokemons.add(new Pokemon("Venusaur"));//3
        pokemons.add(new Pokemon("Charmander"));//4
        pokemons.add(new Pokemon("Charmeleon"));//5
        pokemons.add(new Pokemon("Charizard"));//6
        pokemons.add(new Pokemon("Squirtle"));//7
        pokemons.add(new Pokemon("Wartortle"));//8
        pokemons.add(new Pokemon("Blastoise"));//9
        pokemons.add(new Pokemon("Caterpie"));//10
        pokemons.add(new Pokemon("Metapod"));//11
        pokemons.add(new Pokemon("Butterfree"));//12
        pokemons.add(new Pokemon("Weedle"));//13
        pokemons.add(new Pokemon("Kakuna"));//14
        pokemons.add(new Pokemon("Beedrill"));//15
        pokemons.add(new Pokemon("Pidgey"));//16
        pokemons.add(new Pokemon("Pidgeotto"));//17
        pokemons.add(new Pokemon("Pidgeot"));//18
        pokemons.add(new Pokemon("Rattata"));//19
        pokemons.add(new Pokemon("Raticate"));//20
        pokemons.add(new Pokemon("Spearow"));//21
        pokemons.add(new Pokemon("Fearow"));//22
        pokemons.add(new Pokemon("Ekans"));//23
        pokemons.add(new Pokemon("Arbok"));//24
        pokemons.add(new Pokemon("Pikachu"));//25
        pokemons.add(new Pokemon("Raichu"));//26
        pokemons.add(new Pokemon("Sandshrew"));//27
        pokemons.add(new Pokemon("Sandslash"));//28
        pokemons.add(new Pokemon("Nidoran"));//29
        pokemons.add(new Pokemon("Nidorina"));//30
        pokemons.add(new Pokemon("Nidoqueen"));//31
        pokemons.add(new Pokemon("Nidoran"));//32
        pokemons.add(new Pokemon("Nidorino"));//33
        pokemons.add(new Pokemon("Nidoking"));//34
        pokemons.add(new Pokemon("Clefairy"));//35
        pokemons.add(new Pokemon("Clefable"));//36
        pokemons.add(new Pokemon("Vulpix"));//37
        pokemons.add(new Pokemon("Ninetales"));//38
        pokemons.add(new Pokemon("Jigglypuff"));//39
        pokemons.add(new Pokemon("Wigglytuff"));//40
        pokemons.add(new Pokemon("Zubat"));//41
        pokemons.add(new Pokemon("Golbat"));//42
        pokemons.add(new Pokemon("Oddish"));//43
        pokemons.add(new Pokemon("Gloom"));//44
        pokemons.add(new Pokemon("Vileplume"));//45
        pokemons.add(new Pokemon("Paras"));//46
        pokemons.add(new Pokemon("Parasect"));//47
        pokemons.add(new Pokemon("Venonat"));//48
        pokemons.add(new Pokemon("Venomoth"));//49
        pokemons.add(new Pokemon("Diglett"));//50
        pokemons.add(new Pokemon("Dugtrio"));//51
        pokemons.add(new Pokemon("Meowth"));//52
        pokemons.add(new Pokemon("Persian"));//53
        pokemons.add(new Pokemon("Psyduck"));//54
        pokemons.add(new Pokemon("Golduck"));//55
        pokemons.add(new Pokemon("Mankey"));//56
        pokemons.add(new Pokemon("Primeape"));//57
        pokemons.add(new Pokemon("Growlithe"));//58
        pokemons.add(new Pokemon("Arcanine"));//59
        pokemons.add(new Pokemon("Poliwag"));//60
        pokemons.add(new Pokemon("Poliwhirl"));//61
        pokemons.add(new Pokemon("Poliwrath"));//62
        pokemons.add(new Pokemon("Abra"));//63
        pokemons.add(new Pokemon("Kadabra"));//64
        pokemons.add(new Pokemon("Alakazam"));//65
        pokemons.add(new Pokemon("Machop"));//66
        pokemons.add(new Pokemon("Machoke"));//67
        pokemons.add(new Pokemon("Machamp"));//68
        pokemons.add(new Pokemon("Bellsprout"));//69
        pokemons.add(new Pokemon("Weepinbell"));//70
        pokemons.add(new Pokemon("Victreebel"));//71
        pokemons.add(new Pokemon("Tentacool"));//72
        pokemons.add(new Pokemon("Tentacruel"));//73
        pokemons.add(new Pokemon("Geodude"));//74
        pokemons.add(new Pokemon("Graveler"));//75
        pokemons.add(new Pokemon("Golem"));//76
        pokemons.add(new Pokemon("Ponyta"));//77
        pokemons.add(new Pokemon("Rapidash"));//78
        pokemons.add(new Pokemon("Slowpoke"));//79
        pokemons.add(new Pokemon("Slowbro"));//80
        pokemons.add(new Pokemon("Magnemite"));//81
        pokemons.add(new Pokemon("Magneton"));//82
        pokemons.add(new Pokemon("Farfetch'd"));//83
        pokemons.add(new Pokemon("Doduo"));//84
        pokemons.add(new Pokemon("Dodrio"));//85
        pokemons.add(new Pokemon("Seel"));//86
        pokemons.add(new Pokemon("Dewgong"));//87
        pokemons.add(new Pokemon("Grimer"));//88
        pokemons.add(new Pokemon("Muk"));//89
        pokemons.add(new Pokemon("Shellder"));//90
        pokemons.add(new Pokemon("Cloyster"));//91
        pokemons.add(new Pokemon("Gastly"));//92
        pokemons.add(new Pokemon("Haunter"));//93
        pokemons.add(new Pokemon("Gengar"));//94
        pokemons.add(new Pokemon("Onix"));//95
        pokemons.add(new Pokemon("Drowzee"));//96
        pokemons.add(new Pokemon("Hypno"));//97
        pokemons.add(new Pokemon("Krabby"));//98
        pokemons.add(new Pokemon("Kingler"));//99
        pokemons.add(new Pokemon("Voltorb"));//100
        pokemons.add(new Pokemon("Electrode"));//101
        pokemons.add(new Pokemon("Exeggcute"));//102
        pokemons.add(new Pokemon("Exeggutor"));//103
        pokemons.add(new Pokemon("Cubone"));//104
        pokemons.add(new Pokemon("Marowak"));//105
        pokemons.add(new Pokemon("Hitmonlee"));//106
        pokemons.add(new Pokemon("Hitmonchan"));//107
        pokemons.add(new Pokemon("Lickitung"));//108
        pokemons.add(new Pokemon("Koffing"));//109
        pokemons.add(new Pokemon("Weezing"));//110
        pokemons.add(new Pokemon("Rhyhorn"));//111
        pokemons.add(new Pokemon("Rhydon"));//112
        pokemons.add(new Pokemon("Chansey"));//113
        pokemons.add(new Pokemon("Tangela"));//114
        pokemons.add(new Pokemon("Kangaskhan"));//115
        pokemons.add(new Pokemon("Horsea"));//116
        pokemons.add(new Pokemon("Seadra"));//117
        pokemons.add(new Pokemon("Goldeen"));//118
        pokemons.add(new Pokemon("Seaking"));//119
        pokemons.add(new Pokemon("Staryu"));//120
        pokemons.add(new Pokemon("Starmie"));//121
        pokemons.add(new Pokemon("Mr. Mime"));//122
        pokemons.add(new Pokemon("Scyther"));//123
        pokemons.add(new Pokemon("Jynx"));//124
        pokemons.add(new Pokemon("Electabuzz"));//125
        pokemons.add(new Pokemon("Magmar"));//126
        pokemons.add(new Pokemon("Pinsir"));//127
        pokemons.add(new Pokemon("Tauros"));//128
        pokemons.add(new Pokemon("Magikarp"));//129
        pokemons.add(new Pokemon("Gyarados"));//130
        pokemons.add(new Pokemon("Lapras"));//131
        pokemons.add(new Pokemon("Ditto"));//132
        pokemons.add(new Pokemon("Eevee"));//133
        pokemons.add(new Pokemon("Vaporeon"));//134
        pokemons.add(new Pokemon("Jolteon"));//135
        pokemons.add(new Pokemon("Flareon"));//136
        pokemons.add(new Pokemon("Porygon"));//137
        pokemons.add(new Pokemon("Omanyte"));//138
        pokemons.add(new Pokemon("Omastar"));//139
        pokemons.add(new Pokemon("Kabuto"));//140
        pokemons.add(new Pokemon("Kabutops"));//141
        pokemons.add(new Pokemon("Aerodactyl"));//142
        pokemons.add(new Pokemon("Snorlax"));//143
        pokemons.add(new Pokemon("Articuno"));//144
        pokemons.add(new Pokemon("Zapdos"));//145
        pokemons.add(new Pokemon("Moltres"));//146
        pokemons.add(new Pokemon("Dratini"));//147
        pokemons.add(new Pokemon("Dragonair"));//148
        pokemons.add(new Pokemon("Dragonite"));//149
        pokemons.add(new Pokemon("Mewtwo"));//150
        pokemons.add(new Pokemon("Mew"));//151

        // i runs from 1 to size inclusive and writes to index i - 1, so the first entry gets "p1"
        // and the 151st gets "p151". The trailing numbers on the add calls above match these image
        // names.
        for (int i = 1; i < pokemons.size() + 1; i++) {
            pokemons.get(i - 1).setImage("p" + i);
        }

        // The list is stored before pokemonsAllTypes is built from it. Both lists share the same
        // objects, so a later setImage on one entry shows in both.
        App.getInstance().setPokemons(pokemons);


        // With 151 entries copied, the two adds land at indexes 151 and 152. If the list above
        // grew or shrank, get(151) and get(152) would tag the wrong entries or throw
        // IndexOutOfBoundsException.
        pokemonsAllTypes.addAll(pokemons);
        pokemonsAllTypes.add(new Pokemon("gym"));
        pokemonsAllTypes.add(new Pokemon("pokestop"));
        pokemonsAllTypes.get(151).setImage("ic_gym");
        pokemonsAllTypes.get(152).setImage("ic_pokestop");

        App.getInstance().setPokemonsAllTypes(pokemonsAllTypes);

        // Initializes the Mobile Ads SDK with this context before the interstitial is created and
        // requested.
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // A new instance is built on every onCreate, so a recreated activity requests a fresh ad
        // rather than reusing one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // These callbacks arrive after onCreate has returned. Each one that moves on calls
        // finish(), so any later callback sees isFinishing() as true.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdClosed() {
                // Same routing as the tap handler, run once the user dismisses the ad that
                // onAdLoaded showed.
                if(App.getInstance().isDisclaimer()){
                    Intent myIntent = new Intent(MainActivity.this, MapsActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                } else {
                    Intent myIntent = new Intent(MainActivity.this, DisclaimerActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                }
            }

            @Override
            public void onAdLoaded() {
                // This guards show() so it only runs on a ready ad, and not once a tap has left.
                if (mInterstitialAd.isLoaded() && !MainActivity.this.isFinishing()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The super call runs first, then the same routing as onAdClosed, unless a tap has
                // already left. A failed load does not leave the user on this screen.
                super.onAdFailedToLoad(i);
                if (MainActivity.this.isFinishing())
                    return;
                if(App.getInstance().isDisclaimer()){
                    Intent myIntent = new Intent(MainActivity.this, MapsActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                } else {
                    Intent myIntent = new Intent(MainActivity.this, DisclaimerActivity.class);
                    MainActivity.this.startActivity(myIntent);
                    MainActivity.this.finish();
                }
            }
        });
        // Called only after the listener is attached, so every load result reaches onAdLoaded or
        // onAdFailedToLoad.
        loadAd();

    }

    /**
     * Builds a default request with no extra targeting and starts an asynchronous load. The
     * outcome comes back through the listener set in onCreate, as onAdLoaded or onAdFailedToLoad.
     */
    void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
