/*
 * Launches three screens through AppTest's launch helper and checks what each one shows. The info
 * screen renders the HTML in the "description" extra as plain text, the web view loads the "url"
 * extra, and the Salto screen puts exactly one root view into its content frame.
 */
package com.raltarex.leisure.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.raltarex.leisure.AppTest;
import com.raltarex.leisure.R;
import com.raltarex.leisure.core.controller.more.salto.SaltoScreen;
import com.raltarex.leisure.flavor.controller.AppWebview;
import com.raltarex.leisure.flavor.controller.InfoScreen;
import org.junit.Test;

/** The HTML info screen, the in-app web view and the Salto screen. */
public class InfoScreensTest extends AppTest {
    @Test
    public void infoScreenShowsTheDescriptionsHtmlAsText() {
        InfoScreen screen = launch(InfoScreen.class, new Intent().putExtra("description", "<p>Lees <b>eerst</b> de handleiding.</p>"));
        // The tags are stripped, so only the visible words remain; trim removes the whitespace
        // that converting a paragraph can leave at its edges.
        assertEquals("Lees eerst de handleiding.", ((TextView) screen.findViewById(R.id.description)).getText().toString().trim());
    }

    @Test
    public void webViewLoadsTheGivenUrl() {
        AppWebview screen = launch(AppWebview.class, new Intent().putExtra("url", "https://example.org/wachtwoord"));
        // The WebView shadow records the last URL passed to loadUrl, so the request is checked
        // without any network.
        assertEquals("https://example.org/wachtwoord", shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void saltoScreenShowsItsLayout() {
        SaltoScreen screen = launch(SaltoScreen.class);
        // android.R.id.content is the frame that setContentView fills, so exactly one child there
        // means the layout was inflated into it.
        assertTrue(screen.findViewById(android.R.id.content) != null && ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() == 1);
    }
}
