// Stand-in for mabbas007.tagsedittext.TagsEditText: a text field that holds tags. Each tag is a
// marked run of the field's text followed by a space; the text after the last tag is what the user
// is typing. That text becomes a tag when it is ended by a comma, Enter or the keyboard action (or
// a space, unless tags with spaces are enabled), or when a suggestion from the adapter is chosen
// (the adapter's Filter, run on the typed text only, gives the suggestion's text). Cutting into a
// tag removes it whole. TagsEditListener.onTagsChanged gets all tags after every change made by the
// user or by setTags; setText(...) replaces the content without telling the listener.
package mabbas007.tagsedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class TagsEditText extends AutoCompleteTextView {

    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags);

        void onEditingFinished();
    }

    /**
     * Marks the text of one tag.
     */
    private static class TagSpan extends BackgroundColorSpan {
        final String tag;

        TagSpan(String tag) {
            super(Color.parseColor("#DDDDDD"));
            this.tag = tag;
        }
    }

    private List<String> mTags = new ArrayList<>();
    private TagsEditListener mListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private boolean mTagsWithSpacesEnabled;
    // True while this class edits its own text.
    private boolean mSelfEdit;
    // True while setText(...) replaces the text.
    private boolean mSettingText;
    // Depth of onTagsChanged calls in progress.
    private int mNotifying;
    // A setText(...) happened inside onTagsChanged: re-read the tags when it returns.
    private boolean mResyncPending;

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSelfEdit && !mSettingText) {
                    onUserEdit(s);
                }
            }
        });
        // A chosen suggestion is added as a tag in replaceText; the listeners hear of it after the
        // app's item click listener has run, while the adapter is still the one it was picked from.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
                syncTags(true);
            }
        });
    }

    public void setTagsListener(TagsEditListener listener) {
        mListener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        mTagsWithSpacesEnabled = enabled;
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Replaces all tags (and any typed text) with these.
     */
    public void setTags(String... tags) {
        Editable s = getText();
        mSelfEdit = true;
        s.clear();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && tag.trim().length() > 0) {
                    appendTag(s, tag.trim());
                }
            }
        }
        mSelfEdit = false;
        syncTags(true);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mSettingText = true;
        super.setText(text, type);
        mSettingText = false;
        if (mTags == null) {
            // Called by the TextView constructor, before this class is set up.
            return;
        }
        if (mNotifying > 0) {
            // The listener is still reading getTags(): keep them until it returns.
            mResyncPending = true;
        } else {
            syncTags(false);
        }
    }

    @Override
    public boolean enoughToFilter() {
        return typedText(getText()).length() >= getThreshold();
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(typedText(getText()), keyCode);
    }

    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        Editable s = getText();
        mSelfEdit = true;
        s.delete(typedStart(s), s.length());
        appendTag(s, text.toString().trim());
        mSelfEdit = false;
        setSelection(s.length());
    }

    @Override
    public void onEditorAction(int actionCode) {
        Editable s = getText();
        String typed = typedText(s).trim();
        if (typed.length() > 0) {
            mSelfEdit = true;
            s.delete(typedStart(s), s.length());
            appendTag(s, typed);
            mSelfEdit = false;
            syncTags(true);
        }
        if (mListener != null) {
            mListener.onEditingFinished();
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && mListener != null) {
            mListener.onEditingFinished();
        }
    }

    private void onUserEdit(Editable s) {
        mSelfEdit = true;
        // A tag whose text was cut into is removed whole.
        for (TagSpan span : s.getSpans(0, s.length(), TagSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (!s.subSequence(start, end).toString().equals(span.tag)) {
                s.removeSpan(span);
                s.delete(start, end);
            }
        }
        // Typed text ended by a separator becomes a tag.
        int start = typedStart(s);
        String typed = s.subSequence(start, s.length()).toString();
        for (int i = 0; i < typed.length(); i++) {
            char c = typed.charAt(i);
            if (c == ',' || c == '\n' || (c == ' ' && !mTagsWithSpacesEnabled)) {
                s.delete(start, s.length());
                String tag = typed.substring(0, i).trim();
                if (tag.length() > 0) {
                    appendTag(s, tag);
                }
                break;
            }
        }
        mSelfEdit = false;
        syncTags(true);
    }

    private static void appendTag(Editable s, String tag) {
        if (s.length() > 0 && s.charAt(s.length() - 1) != ' ') {
            s.append(' ');
        }
        int start = s.length();
        s.append(tag);
        s.setSpan(new TagSpan(tag), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.append(' ');
    }

    /**
     * Where the typed text begins: after the last tag and the spaces that follow it.
     */
    private static int typedStart(Editable s) {
        int start = 0;
        for (TagSpan span : s.getSpans(0, s.length(), TagSpan.class)) {
            start = Math.max(start, s.getSpanEnd(span));
        }
        while (start < s.length() && s.charAt(start) == ' ') {
            start++;
        }
        return start;
    }

    private static String typedText(Editable s) {
        return s.subSequence(typedStart(s), s.length()).toString();
    }

    /**
     * Reads the tags from the text, in order; tells the listener if they changed and notify is set.
     */
    private void syncTags(boolean notify) {
        final Editable s = getText();
        TagSpan[] spans = s.getSpans(0, s.length(), TagSpan.class);
        Arrays.sort(spans, new Comparator<TagSpan>() {
            @Override
            public int compare(TagSpan a, TagSpan b) {
                return s.getSpanStart(a) - s.getSpanStart(b);
            }
        });
        List<String> tags = new ArrayList<>();
        for (TagSpan span : spans) {
            tags.add(span.tag);
        }
        if (tags.equals(mTags)) {
            return;
        }
        mTags = tags;
        if (notify && mListener != null) {
            mNotifying++;
            try {
                mListener.onTagsChanged(new ArrayList<>(mTags));
            } finally {
                mNotifying--;
            }
            if (mNotifying == 0 && mResyncPending) {
                mResyncPending = false;
                syncTags(false);
            }
        }
    }
}
