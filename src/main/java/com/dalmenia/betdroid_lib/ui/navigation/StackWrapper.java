/*
 * Wraps a java.util.Stack and reports when a class enters or leaves it. Every mutating method
 * first changes the stack, then counts the elements with the same runtime class. The listener
 * hears about a class when that count goes from zero to one, and again when it falls back to zero.
 * Counts are recomputed by scanning the stack each time and are not cached, so a listener set
 * later is not told about classes already present. Elements must not be null, since their classes
 * are read.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

/**
 * A stack that tells its listener when the first element of a class enters it and when the last
 * element of a class leaves it.
 */
public class StackWrapper<T> implements Iterable<T> {

    public interface OnStackChangeListener {
        void onClassAppearenceInStack(Class<?> fClass);

        void onClassDisappearenceFromStack(Class<?> fClass);
    }

    private final Stack<T> mStack;
    private OnStackChangeListener mListener;

    public StackWrapper(Stack<T> stack) {
        mStack = stack;
    }

    public void setListener(OnStackChangeListener listener) {
        mListener = listener;
    }

    /**
     * Pushing a second element of a class already present sends nothing, since the count is then
     * 2.
     */
    public T push(T item) {
        mStack.push(item);
        onAdded(item);
        return item;
    }

    /**
     * Popping an empty stack throws from Stack.pop before any notification is attempted.
     */
    public T pop() {
        final T item = mStack.pop();
        onRemoved(item);
        return item;
    }

    public T peek() {
        return mStack.peek();
    }

    public T get(int index) {
        return mStack.get(index);
    }

    public void add(T item) {
        mStack.add(item);
        onAdded(item);
    }

    public void add(int index, T item) {
        mStack.add(index, item);
        onAdded(item);
    }

    public boolean remove(T item) {
        final boolean removed = mStack.remove(item);
        if (removed) {
            onRemoved(item);
        }
        return removed;
    }

    public T remove(int index) {
        final T item = mStack.remove(index);
        onRemoved(item);
        return item;
    }

    /**
     * Classes are collected before clearing, so each distinct class is reported exactly once after
     * the stack is empty, in bottom-to-top order of first appearance.
     */
    public void clear() {
        final Set<Class<?>> classes = new LinkedHashSet<>();
        for (T item : mStack) {
            classes.add(item.getClass());
        }
        mStack.clear();
        for (Class<?> fClass : classes) {
            notifyIfLast(fClass);
        }
    }

    public boolean isEmpty() {
        return mStack.isEmpty();
    }

    public boolean empty() {
        return mStack.empty();
    }

    public int size() {
        return mStack.size();
    }

    /**
     * Iterates from the bottom of the stack; removing through the iterator notifies the listener.
     */
    @Override
    public Iterator<T> iterator() {
        final Iterator<T> iterator = mStack.iterator();
        return new Iterator<T>() {
            private T mCurrent;

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                mCurrent = iterator.next();
                return mCurrent;
            }

            @Override
            public void remove() {
                iterator.remove();
                // The removed element is the one last returned by next, which is why next keeps it
                // in mCurrent.
                onRemoved(mCurrent);
            }
        };
    }

    private void onAdded(T item) {
        if (mListener != null && countOf(item.getClass()) == 1) {
            mListener.onClassAppearenceInStack(item.getClass());
        }
    }

    private void onRemoved(T item) {
        notifyIfLast(item.getClass());
    }

    private void notifyIfLast(Class<?> fClass) {
        if (mListener != null && countOf(fClass) == 0) {
            mListener.onClassDisappearenceFromStack(fClass);
        }
    }

    /**
     * Matches exact runtime classes, so a subclass instance is counted separately from its
     * superclass.
     */
    private int countOf(Class<?> fClass) {
        int count = 0;
        for (T element : mStack) {
            if (element.getClass() == fClass) {
                count++;
            }
        }
        return count;
    }
}
