/*
 * Keeps the back history of navigable fragments as a stack and prunes it each time a fragment is
 * pushed. push puts the fragment on top and then runs the cleaning pass. That pass drops a
 * LoginFragment sitting just below the new top, then removes one flagged entry and one older entry
 * that matches the new top, so a screen stays in history only once. The other mutators (add,
 * remove, removeByClass, clear) change the stack without cleaning. Every operation goes through
 * one StackWrapper, whose change listener can be set from outside.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ApplicationFragmentStack {
    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private static final String TAG = ApplicationFragmentStack.class.getSimpleName();
    /**
     * Single backing store for the history; the cleaning logic treats index size() - 1 as the
     * entry peek returns and size() - 2 as the one just below it.
     */
    private StackWrapper<NavigableFragment> mAppFragmentStack = new StackWrapper<>(new Stack<NavigableFragment>());

    /**
     * Pushes the fragment onto the stack and then performs the history cleaning logic.
     *
     * @param fragment fragment to push
     */
    public void push(NavigableFragment fragment) {
        Logger.i(LOG_TYPE, TAG + " push " + fragment.getClass().getSimpleName());
        mAppFragmentStack.push(fragment);
        performCleaningHistoryLogic();
    }

    /**
     * The popped fragment is dereferenced for logging, so callers should check isEmpty before
     * popping.
     */
    public NavigableFragment pop() {
        NavigableFragment f = mAppFragmentStack.pop();
        Logger.i(LOG_TYPE, TAG + " pop " + f.getClass().getSimpleName());

        return f;
    }

    public NavigableFragment peek() {
        return mAppFragmentStack.peek();
    }

    public void clear() {
        Logger.i(LOG_TYPE, TAG + " clear stack");
        mAppFragmentStack.clear();
    }

    public boolean isEmpty() {
        return mAppFragmentStack.isEmpty();
    }

    public int size() {
        return mAppFragmentStack.size();
    }

    /**
     * Unlike push, this appends without running the cleaning pass, so duplicates and login screens
     * are kept.
     */
    public void add(NavigableFragment f) {
        Logger.i(LOG_TYPE, TAG + " add " + f.getClass().getSimpleName());
        mAppFragmentStack.add(f);
    }

    /**
     * Inserts at position i, shifting later entries up, and does no cleaning.
     */
    public void add(final int i, NavigableFragment f) {
        Logger.i(LOG_TYPE, TAG + " add " + f.getClass().getSimpleName() + " to position " + i);
        mAppFragmentStack.add(i, f);
    }

    public void remove(NavigableFragment f) {
        mAppFragmentStack.remove(f);
    }

    public void remove(int i) {
        NavigableFragment f = mAppFragmentStack.remove(i);
    }

    /**
     * Matches by exact class name, so subclasses of clazz stay; removal goes through the iterator
     * so entries can be dropped while traversing.
     */
    public void removeByClass(Class<? extends NavigableFragment> clazz) {
        Logger.i(LOG_TYPE, TAG + " removeByClass " + clazz.getSimpleName());
        Iterator<NavigableFragment> itr = mAppFragmentStack.iterator();
        while (itr.hasNext()) {
            NavigableFragment curFragment = itr.next();
            if (clazz.getName().equals(curFragment.getClass().getName())) {
                itr.remove();
            }
        }
    }

    /**
     * Removes every fragment below the top that requires login, and keeps the top even if it
     * requires login. With a single entry nothing is removed. Example: [A(login), B, C(login)]
     * becomes [B, C].
     */
    public void removeLoginRelatedFragmentsFromStack() {
        if (mAppFragmentStack.isEmpty()) {
            return;
        }

        // Candidates are collected first and removed afterwards, so removals do not shift the
        // indices the loop is still reading.
        List<NavigableFragment> deletionCandidates = new ArrayList<>();
        if (mAppFragmentStack.size() >= 2) {
            for (int i = 0; i < mAppFragmentStack.size() - 1; i++) {
                final NavigableFragment f = mAppFragmentStack.get(i);
                if (f != null && f.isLoggedInRequired()) {
                    deletionCandidates.add(f);
                }
            }
        }

        for (NavigableFragment deletionCandidate : deletionCandidates) {
            mAppFragmentStack.remove(deletionCandidate);
        }
        deletionCandidates.clear();
    }

    /**
     * Keeps only the top fragment: it is read, the stack is emptied, and the same instance is
     * pushed back with no cleaning pass.
     */
    public void clearStackExceptCurrent() {
        if (mAppFragmentStack.empty()) {
            return;
        }
        final NavigableFragment f = mAppFragmentStack.peek();
        mAppFragmentStack.clear();
        mAppFragmentStack.push(f);
        Logger.i(LOG_TYPE, TAG + " clearStackExceptCurrent " + f.getClass().getSimpleName());
    }

    /**
     * Runs after every push and needs at least two entries, because each rule compares the new top
     * with what lies below it.
     */
    private void performCleaningHistoryLogic() {


        final int size = mAppFragmentStack.size();
        if (size < 2) {
            return;
        }

        final NavigableFragment lastFragment = peek();
        // a LoginFragment right below the new top is dropped, unless the new top is the tutorial
        if (mAppFragmentStack.get(size - 2) instanceof LoginFragment && !(lastFragment instanceof TutorialFragment)) {
            // Example: [X, Login, Y] with Y not the tutorial removes index 1, leaving [X, Y].
            remove(size() - 2);
        }

        // Size is checked again because the login removal above may have left only the top.
        if (mAppFragmentStack.size() >= 2) {
            removeUnnecessaryFragments(lastFragment);
            removeDuplicatedFragments(lastFragment);
        }

    }

    /**
     * Scans only below the top and keeps the last matching index, so at most one entry is removed
     * per push.
     */
    private void removeUnnecessaryFragments(NavigableFragment lastFragment) {
        int indexOfFragmentToRemove = -1;

        for (int i = 0; i < mAppFragmentStack.size() - 1; i++) {
            final Fragment fragment = (Fragment) mAppFragmentStack.get(i);
            final boolean isNeedToRemove = isNeedToAlwaysRemoveFromHistory(fragment);
            if (isNeedToRemove) {
                indexOfFragmentToRemove = i;
            }
        }

        if (indexOfFragmentToRemove != -1) {
            remove(indexOfFragmentToRemove);
        }
    }

    /**
     * Only the highest matching index below the top is removed. Example: pushing B onto [A, B, A]
     * scans indices 0 to 2, matches index 1, and leaves [A, A, B].
     */
    private void removeDuplicatedFragments(NavigableFragment lastAddedFragment) {
        // if we add another instance of same fragment we remove old instance from stack
        int indexOfDuplicatedFragmentInStack = -1;
        for (int i = 0; i < mAppFragmentStack.size() - 1; i++) {
            final NavigableFragment fragment = mAppFragmentStack.get(i);
            final boolean isSameClass = checkForDuplicatedFragment(lastAddedFragment, fragment);
            if (isSameClass) {
                indexOfDuplicatedFragmentInStack = i;
            }

        }
        if (indexOfDuplicatedFragmentInStack != -1) {
            remove(indexOfDuplicatedFragmentInStack);
        }

        // also we don't want to have betslip carousel item in stack
        if (isBetslipRelatedFragment(lastAddedFragment)) {
            for (int i = 0; i < mAppFragmentStack.size() - 1; i++) {
            }
        }
    }

    /**
     * Two fragments count as duplicates when both are betslip-related or when they have the same
     * class name; && binds tighter than ||.
     */
    private boolean checkForDuplicatedFragment(NavigableFragment f1, NavigableFragment f2) {
        return isBetslipRelatedFragment(f1) && isBetslipRelatedFragment(f2)
                || f1.getClass().getName().equals(f2.getClass().getName());
    }

    /**
     * Check if this type of fragment is related to Betslip
     */
    private boolean isBetslipRelatedFragment(NavigableFragment fragment) {
        return false;
    }

    /**
     * If we found this type of fragment in stack we have to remove it even if it is not last fragment
     */
    private boolean isNeedToAlwaysRemoveFromHistory(Fragment fragment) {
        return false;
    }

    /**
     * Hands the listener to the wrapper, which owns when stack changes are reported.
     */
    public void setOnStackChangeListener(StackWrapper.OnStackChangeListener listener) {
        mAppFragmentStack.setListener(listener);
    }
}
