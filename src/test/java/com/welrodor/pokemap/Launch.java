/*
 * Starts the launcher activity against the test server, then prints the server address, the screen
 * class and the text of each visible TextView. The view tree is walked depth-first from the decor
 * view.
 */
package com.welrodor.pokemap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command: starts the launcher screen against the server replacement and prints what
 * it shows.
 */
public class Launch extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Server: " + System.getProperty("pokemap.server") + "\nScreen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        // For leaf views the instanceof test ends the loop at once, so only ViewGroups recurse.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
