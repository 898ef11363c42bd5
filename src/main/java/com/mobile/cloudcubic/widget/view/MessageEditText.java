/*
 * An EditText that inserts people's names into a message and removes each name as one unit.
 * addPersion inserts a name at lastIndex, stores the id and name in list, and stores the name's
 * end offset in selList. reSelList rebuilds those offsets by summing name lengths, which treats
 * the names as sitting back to back from the start of the text. onSelectionChanged snaps the
 * cursor to the end of the name it lands in and sets curkey to that person's id. A later delete
 * key in onKeyDown removes that name's text and its entry.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class MessageEditText extends EditText {
    private List<Map<String, Object>> list;
    private List<Integer> selList;
    private Context context;
    /**
     * End offset of the last inserted name: new names go here, and cursor snapping only applies at
     * or before it.
     */
    int lastIndex = 0;
    private String curkey = "";
    public MessageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        list = new ArrayList<>();
        selList = new ArrayList<>();
        clearFocus();
        setMaxLines(4);
    }


    public void addPersion(String id, String addName) {
        Log.i("TAG", "获取的ID:" + id);
        // A person whose id is already in the list is not inserted again.
        boolean isLoad = isContansMap(id);
        if (!isLoad) {
            Map<String, Object> map = new HashMap<>();
            map.put("value", addName);
            map.put("key", id);
            try {
                Editable edit = getText();
                // insert throws if lastIndex lies past the end of the text, for example after
                // characters were deleted by hand; the exception is only logged, and no entry is
                // recorded.
                edit.insert(lastIndex, addName);

                int index = lastIndex + addName.length();
                setSelection(index);
                Log.i("TAG", "光标位置:" + index);
                curkey = id;
                lastIndex = index;
                // selList and list stay index-aligned: entry i of selList is the end offset of
                // person i.
                selList.add(index);
                list.add(map);
            } catch (Exception e) {
                Log.i("TAG", "光标位置:" + e.toString());
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clears the current key so the next delete is not treated as removing a whole name. The
        // person list and end offsets are reset, as they no longer match the new text.
        curkey = "";
        // While the EditText constructor runs, the TextView constructor already calls setText and
        // list is still null, so this guard skips the reset then.
        if (list != null) {
            list = new ArrayList<>();
            selList.clear();
            lastIndex = 0;
        }
        super.setText(text, type);
    }

    private boolean isContansMap(String id) {
        boolean isLoad = false;
        int i;
        for (i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            String key = (String) map.get("key");
            Log.i("TAG", "Key:" + key);
            if (key.equals(id)) {
                isLoad = true;
                break;
            }
        }
        return isLoad;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart == 0) {
            curkey = "";
        } else {
            // A cursor inside or at the end of a name moves to that name's end. With names of 3
            // and 4 characters the offsets are 3 and 7, so a cursor at 5 jumps to 7 and selects
            // the second person, and the method returns before super is called.
            if (selList != null && selStart <= lastIndex) {
                for (int i = 0; i < selList.size(); i++) {
                    int index = selList.get(i);
                    if (selStart <= index) {
                        setSelection(index);
                        curkey = (String) list.get(i).get("key");
                        return;
                    }
                }
            } else {
                curkey = "";
            }
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // deletePerson returns the name's length minus one because super.onKeyDown then deletes
        // one more character. For a 4-character name ending at 7, edit.delete removes 4 to 7, and
        // super removes the character at 3.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (list != null) && (list.size() > 0)) {
            if (!TextUtils.isEmpty(curkey)) {
                int length = deletePerson();
                selList.clear();
                Editable edit = getText();
                edit.delete(getSelectionStart() - length, getSelectionStart());
                reSelList();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * End offsets are running sums of name lengths: names of 3 and 4 characters give 3 and 7.
     * lastIndex becomes the last sum, or 0 when no names remain.
     */
    private void reSelList() {
        selList.clear();
        int lastLength = 0;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String name = (String) list.get(i).get("value");
                lastLength += name.length();
                selList.add(lastLength);
                lastIndex = lastLength;
            }
        } else {
            lastIndex = 0;
        }
    }

    /**
     * Removes the entry whose id equals curkey and returns its name length minus one, or 0 when
     * nothing matches.
     */
    private int deletePerson() {
        int lenght = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = list.get(i);
            String key = (String) map.get("key");
            if (curkey.equals(key)) {
                if (getSelectionStart() == lastIndex) {
                    lenght = list.get(i).get("value").toString().length() - 1;
                } else {
                    lenght = list.get(i).get("value").toString().length() - 1;
                }
                list.remove(i);
            }
        }
        return lenght;
    }

    /**
     * Returns the live list rather than a copy; each map holds "key" (the id) and "value" (the
     * name).
     */
    public List<Map<String, Object>> getPersons() {
        return list;
    }
}
