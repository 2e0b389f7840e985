/*
 * Puts a StylesAdapter on a RecyclerView inside a bare Activity and checks the rows it lays out.
 * show gives the adapter four styles in the order charcoal, daguerre, negative, poster together
 * with a map of last-use times, and settle runs the main looper so the rows are bound; row and
 * names then read the laid-out views by position. A fresh bus and screen are made before each
 * test.
 */
package com.seltatia.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatia.R;
import com.seltatia.network.model.Style;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AndroidHost;

/** The styles list: its order by last use and the mark of the picked style. */
@RunWith(RobolectricTestRunner.class)
public class StylesAdapterTest {

    private RecyclerView list;

    @Before
    public void listOnScreen() throws Exception {
        AndroidHost.boot(); // a bus with no screen of earlier tests on it, for the picks
        // setup takes the activity through create, start and resume, so the list can be measured
        // and laid out.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
    }

    @Test
    public void stylesUsedLastComeFirstThenTheUnusedInServerOrder() {
        // poster, used at 200, is newer than daguerre at 100 and comes first; charcoal and
        // negative have no time and keep their given order after them.
        show(Map.of("poster", 200L, "daguerre", 100L));
        assertEquals("poster daguerre charcoal negative", names());
        // Styles used at the same time rank equal both ways, as sorting needs.
        StylesAdapter adapter = new StylesAdapter((Activity) list.getContext(), new ArrayList<>(), Map.of("poster", 1L, "daguerre", 1L));
        // compare is called straight on the adapter, which acts as the comparator of styles.
        assertEquals(0, adapter.compare(style("poster"), style("daguerre")));
        assertEquals(0, adapter.compare(style("daguerre"), style("poster")));
    }

    @Test
    public void onlyThePickedStyleIsCheckedAndEveryPickedNameStaysMarked() {
        show(Map.of());
        // Rows 2 and then 0 are picked, with the looper run after each click before the next.
        row(2).performClick();
        settle();
        row(0).performClick();
        settle();
        // Only row 0, the last pick, shows the check mark.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.checked_mark).getVisibility());
        }
        int selected = list.getContext().getColor(R.color.style_name_selected_background);
        // Both picked rows, 0 and 2, keep the selected name background; row 1, never picked, keeps
        // the plain one.
        assertEquals(selected, nameBackground(0));
        assertEquals(selected, nameBackground(2));
        assertEquals(list.getContext().getColor(R.color.style_name_background), nameBackground(1));
    }

    private void show(Map<String, Long> lastUse) {
        List<Style> styles = new ArrayList<>();
        for (String model : new String[] {"charcoal", "daguerre", "negative", "poster"}) {
            styles.add(style(model));
        }
        list.setAdapter(new StylesAdapter((Activity) list.getContext(), styles, lastUse));
        settle();
    }

    private static Style style(String model) {
        // Gson.fromJson parses leniently, so the single-quoted JSON is accepted; model and artwork
        // both get the name.
        return new Gson().fromJson("{'model':'" + model + "','artwork':'" + model + "'}", Style.class);
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // getChildCount counts only the rows the layout manager has attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((TextView) row(i).findViewById(R.id.style_name)).getText());
        }
        return names.toString();
    }

    private View row(int position) {
        // findViewByPosition gives null for a position that is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private int nameBackground(int position) {
        GradientDrawable background = (GradientDrawable) row(position).findViewById(R.id.style_name).getBackground();
        // getColor returns the drawable's ColorStateList, whose default colour is compared.
        return background.getColor().getDefaultColor();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
