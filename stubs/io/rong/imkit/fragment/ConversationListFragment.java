/*
 * Stand-in for Rong IM's io.rong.imkit.fragment.ConversationListFragment, written from this app's
 * calls only (new ConversationListFragment(), setUri(Uri)). A support Fragment built in code that
 * lists the conversations the in-memory stand-in service keeps (of the types named as query
 * parameters of the Uri; all when none), newest first: title, unread count and last message.
 * A tap goes to the ConversationListBehaviorListener first; if it does not consume the tap the
 * conversation is opened (RongStore.openConversation). The list refreshes when the store changes.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongStore;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
    private final List<UIConversation> rows = new ArrayList<UIConversation>();
    private final List<RongStore.Entry> entries = new ArrayList<RongStore.Entry>();
    private Adapter adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        types.clear();
        if (uri == null) {
            return;
        }
        // Only the query parameter names are read here, and each becomes a listed type; the value
        // each type's parameter carries is ignored, unlike Rong IM, where that value chooses
        // whether the type's conversations are merged into one row.
        for (String name : uri.getQueryParameterNames()) {
            try {
                types.add(Conversation.ConversationType.valueOf(name.toUpperCase(Locale.US)));
            } catch (IllegalArgumentException ignored) {
                // not a conversation type
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(inflater.getContext());
        adapter = new Adapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = rows.get(position);
                RongIM.ConversationListBehaviorListener l = RongStore.get().behaviorListener;
                Context ctx = view.getContext();
                if (l == null || !l.onConversationClick(ctx, view, c)) {
                    RongStore.get().openConversation(ctx, c.getConversationType(),
                            c.getConversationTargetId(), c.getUIConversationTitle());
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongStore.get().behaviorListener;
                // When no listener consumes a long press, nothing else happens in this stub,
                // unlike Rong IM's list, which then offers its own options for the conversation,
                // such as removing it.
                return l != null && l.onConversationLongClick(view.getContext(), view, rows.get(position));
            }
        });
        RongStore.get().addObserver(refresher);
        refresh();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongStore.get().removeObserver(refresher);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        entries.clear();
        rows.clear();
        for (RongStore.Entry e : RongStore.get().list(types)) {
            entries.add(e);
            rows.add(new UIConversation(e));
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context ctx = parent.getContext();
                int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
                row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                TextView title = new TextView(ctx);
                title.setTextSize(16);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                TextView last = new TextView(ctx);
                last.setTextSize(13);
                last.setSingleLine(true);
                row.addView(title);
                row.addView(last);
            }
            UIConversation c = rows.get(position);
            int unread = entries.get(position).unread;
            ((TextView) row.getChildAt(0)).setText(c.getUIConversationTitle() + (unread > 0 ? "  (" + unread + ")" : ""));
            ((TextView) row.getChildAt(1)).setText(entries.get(position).lastText());
            return row;
        }
    }
}
