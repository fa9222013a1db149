/*
 * Checks the registration form the app posts after home(), against RegistrationServer started on
 * the port of ApiClient.BASE_URL before each test and stopped after.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertTrue;

import com.elrenia.halarda.webapi.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import server.RegistrationServer;

public class RegistrationTest extends AppTestBase {
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // The list is static, so a form left by an earlier test would otherwise satisfy the check.
        RegistrationServer.registrations.clear();
        server = RegistrationServer.start(URI.create(ApiClient.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void homeScreenSendsTheStoredIdAndToken() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("halarda", 0).edit()
                .putString("device_id", "356938035643809").putString("device_token", "token-1").commit();
        home();
        assertRegistered(Map.of("device_id", "356938035643809", "device_type", "1", "device_token", "token-1", "app_id", "1"));
    }

    @Test
    public void withNothingStoredTheRegistrationStillGoes() throws InterruptedException {
        home();
        // Map equality needs the same keys, so this expects device_id and device_token to be
        // absent, not empty.
        assertRegistered(Map.of("device_type", "1", "app_id", "1"));
    }

    private static void assertRegistered(Map<String, String> form) throws InterruptedException {
        // Polls up to 100 times 50 ms, about five seconds; field order does not matter, as
        // Map.equals compares entries.
        for (int i = 0; i < 100 && !RegistrationServer.registrations.contains(form); i++) {
            Thread.sleep(50);
        }
        assertTrue(RegistrationServer.registrations.toString(), RegistrationServer.registrations.contains(form));
    }
}
