/*
 * Robolectric test of the news overview. A news item added to the backend after the home data has
 * loaded still appears at the top, dated newest first, so the overview fetches its news itself. A
 * tapped row opens its detail.
 */
package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;

public class NewsTest extends HomeAreaTest {
    @Test
    public void overviewLoadsTheNewsNewestFirstAndOpensTheDetail() throws Exception {
        // start runs before the backend edit, so the new item can only reach the list through the
        // overview's own load.
        start();
        editBackend(state -> state.getJSONObject("home").getJSONArray("news").put(new JSONObject(
                "{_id: 'news-new', title: {string: 'Nieuwe glijbaan'}, publish_datetime: {string: '2024-07-01 12:00:00'}}")));
        show(R.id.newsOverview);
        RecyclerView list = screen().findViewById(R.id.news_list);
        waitFor("the news list", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Nieuwe glijbaan", "01-07-2024", "Markt op het plein", "12-06-2024", "Het zwembad is weer open", "01-05-2024"), texts(list));

        // Row 2 is the oldest item, 01-05-2024, once the list is sorted newest first.
        tapRow(list, 2);
        assertEquals(R.id.newsDetail, destination());
        assertEquals(Arrays.asList("Het zwembad is weer open", "01-05-2024", "Vanaf vandaag kun je weer zwemmen."), trimmed(texts(screen())));
    }
}
