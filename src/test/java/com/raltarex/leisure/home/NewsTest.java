package com.raltarex.leisure.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.raltarex.leisure.R;
import java.util.Arrays;
import org.junit.Test;

public class NewsTest extends HomeAreaTest {
    @Test
    public void overviewLoadsTheNewsNewestFirstAndOpensTheDetail() {
        open(R.id.newsOverview);
        RecyclerView list = screen().findViewById(R.id.news_list);
        waitFor("the news list", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Markt op het plein", "12-06-2024", "Het zwembad is weer open", "01-05-2024"), texts(list));

        tapRow(list, 1);
        assertEquals(R.id.newsDetail, destination());
        assertEquals(Arrays.asList("Het zwembad is weer open", "01-05-2024", "Vanaf vandaag kun je weer zwemmen."), trimmed(texts(screen())));
    }
}
