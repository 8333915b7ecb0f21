package com.dalmenia.betdroid_lib.ui.navigation;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.lobby.ExpandedNavigationPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the expanded navigation panel (ENP) of the lobby. The panel shows the path of the
 * content as a breadcrumb, or, for casino content, its categories as a menu. A tap on an item is
 * passed to the listeners registered for the current mode.
 */
public class ENPController implements ExpandedNavigationPanel.OnItemClickListener {

    public enum Mode {
        BREADCRUMB,
        MENU
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull ContentDescription description);
    }

    /**
     * Told when the panel opens or closes.
     */
    public interface StateChangeListener {
        void onENPStateChanged(boolean opened);
    }

    private static final ContentDescription[] EMPTY = new ContentDescription[0];

    private final ExpandedNavigationPanel mPanel;
    private final Map<Mode, List<OnItemClickListener>> mContentListeners = new EnumMap<>(Mode.class);
    private StateChangeListener mStateChangeListener;
    private ContentDescription[] mContent = EMPTY;
    private Mode mMode = Mode.BREADCRUMB;
    private boolean mOpened;

    /**
     * @param panel the panel of the lobby; may be null when the lobby has none
     */
    public ENPController(ExpandedNavigationPanel panel) {
        mPanel = panel;
        if (mPanel != null) {
            mPanel.setOnItemClickListener(this);
        }
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mStateChangeListener = listener;
    }

    public void addContentListener(Mode mode, OnItemClickListener listener) {
        List<OnItemClickListener> listeners = mContentListeners.get(mode);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mContentListeners.put(mode, listeners);
        }
        listeners.add(listener);
    }

    /**
     * @return the path the panel shows, root first; empty while closed
     */
    public ContentDescription[] getContent() {
        return mContent;
    }

    /**
     * Shows the given path.
     *
     * @param forceChanged redraw the panel even when it already shows this path
     * @param animated     fade the panel in
     * @param selectedIndex index of the current page in the path, or a negative value for the last
     */
    public void open(ContentDescription[] content, boolean forceChanged, boolean animated, int selectedIndex) {
        final boolean changed = forceChanged || !Arrays.equals(content, mContent);
        mContent = content.clone();
        mMode = (mContent.length > 0 && mContent[0].getCarouselType() == CarouselType.CASINO) ? Mode.MENU : Mode.BREADCRUMB;
        if (mPanel != null && changed) {
            mPanel.setItems(mContent, selectedIndex < 0 ? mContent.length - 1 : selectedIndex);
        }
        setOpened(true, animated);
    }

    public void close(boolean animated) {
        mContent = EMPTY;
        setOpened(false, animated);
    }

    private void setOpened(boolean opened, boolean animated) {
        if (mPanel != null) {
            if (opened) {
                mPanel.show(animated);
            } else {
                mPanel.hide(animated);
            }
        }
        if (mOpened != opened) {
            mOpened = opened;
            if (mStateChangeListener != null) {
                mStateChangeListener.onENPStateChanged(opened);
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        if (index < 0 || index >= mContent.length) {
            return;
        }
        final List<OnItemClickListener> listeners = mContentListeners.get(mMode);
        if (listeners != null) {
            for (OnItemClickListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onItemClick(mContent[index]);
                }
            }
        }
    }
}
