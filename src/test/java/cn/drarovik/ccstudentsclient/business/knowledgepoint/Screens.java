package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests of these screens read and do: the texts a list shows, a tap on a row, waiting on the server. */
final class Screens {
    /** Runs the main looper, its clock moving on (delayed reloads, animations), until the condition holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The first text of each data row the list shows, top to bottom (not the empty, header or load-more rows). */
    static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) out.add(firstText(row).getText().toString());
        return out;
    }

    static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h.getItemViewType() == 0 && h.getAdapterPosition() != RecyclerView.NO_POSITION) out.add(h.itemView);
        }
        return out;
    }

    static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the row showing this text (or the view with this id inside it). */
    static void tap(RecyclerView list, String text, int id) {
        for (View row : rows(list)) {
            if (text.equals(firstText(row).getText().toString())) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The screen the activity opens next (waiting for the server when it asks first). */
    static Intent opened(Activity from, Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!screen.getName().equals(next[0].getComponent().getClassName())) throw new AssertionError("opened " + next[0]);
        return next[0];
    }
}
