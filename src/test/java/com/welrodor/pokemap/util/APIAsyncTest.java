/*
 * Checks that GetPokemonsTask reports each fetch through one of onSuccess, onError or
 * onUnAuthorized, and then through onAlways. Every callback appends a line to told, and the single
 * test compares the whole sequence at the end. Partway through, the test replaces the server with
 * one that answers with the status held in code, and points the pokemap.server property at it.
 */
package com.welrodor.pokemap.util;

import com.sun.net.httpserver.HttpServer;
import com.welrodor.pokemap.MarkModel;
import com.welrodor.pokemap.ServerTestBase;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class APIAsyncTest extends ServerTestBase {

    /**
     * Callbacks append here in the order they fire, so the final assertion checks which callback
     * ran and that onAlways came after it.
     */
    List<String> told = new ArrayList<String>();
    /**
     * The replacement server's handler reads this on each request, so it must be set before each
     * fetch.
     */
    int code;

    void fetch(String sort) {
        GetPokemonsTask task = new GetPokemonsTask(sort, new APIAsync.ASyncListener<ArrayList<MarkModel>>() {
            public void onSuccess(ArrayList<MarkModel> result) {
                told.add("success " + result.size());
            }

            public void onAlways() {
                told.add("always");
            }

            public void onError(int code) {
                told.add("error " + code);
            }

            public void onUnAuthorized(int code) {
                told.add("unauthorized " + code);
            }
        });
        task.execute();
        // The task must report fetching right after execute and not fetching once idle() returns,
        // so the whole request has to finish within idle().
        assertTrue(task.isFetching());
        idle();
        assertFalse(task.isFetching());
    }

    @Test
    public void eachOutcomeGoesToItsCallbackThenToOnAlways() throws Exception {
        fetch("24");
        fetch("2");
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is always the four bytes "oops", so even a 200 answer does not hold a list
            // of marks, and the test expects "error 200" for it.
            exchange.sendResponseHeaders(code, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("pokemap.server", "http://127.0.0.1:" + server.getAddress().getPort());
        for (int answer : new int[]{401, 403, 200}) {
            code = answer;
            fetch("1");
        }
        server.stop(0);
        // With the server stopped, no response arrives, and the test expects onError with -1.
        fetch("1");
        assertEquals(Arrays.asList("success 6", "always", "error 400", "always", "unauthorized 401", "always",
                "unauthorized 403", "always", "error 200", "always", "error -1", "always"), told);
    }
}
