/*
 * A thread-safe Set whose elements are the keys of a ConcurrentHashMap, each mapped to
 * Boolean.TRUE, with reads and iteration delegated to the map's key set. addAll, removeAll and
 * retainAll throw RuntimeException, so callers must add or remove elements one at a time. Null
 * elements are rejected with NullPointerException, because ConcurrentHashMap allows no null keys.
 */
package cn.dorsalin.common.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet<E> implements Set<E> {
    private ConcurrentHashMap<E, Boolean> concurrentHashMap = new ConcurrentHashMap<E, Boolean>();


    @Override
    public boolean add(E e) {
        // putIfAbsent returns null only when the key was absent, so true means this call inserted
        // the element; when several threads add the same element, exactly one gets true.
        return concurrentHashMap.putIfAbsent(e,Boolean.TRUE) == null;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new RuntimeException("暂未实现该方法");
    }

    @Override
    public void clear() {
        concurrentHashMap.clear();
    }

    @Override
    public boolean contains(Object o) {
        return concurrentHashMap.get(o) != null;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return concurrentHashMap.keySet().containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return concurrentHashMap.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        // The key-set iterator is weakly consistent: it never throws
        // ConcurrentModificationException, but it may or may not show changes made while
        // iterating.
        return concurrentHashMap.keySet().iterator();
    }

    @Override
    public boolean remove(Object o) {
        return concurrentHashMap.remove(o) != null;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new RuntimeException("暂未实现该方法");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new RuntimeException("暂未实现该方法");
    }

    @Override
    public int size() {
        return concurrentHashMap.size();
    }

    @Override
    public Object[] toArray() {
        return concurrentHashMap.keySet().toArray();
    }

    @Override
    public <T> T[] toArray(T[] tArray) {
        return concurrentHashMap.keySet().toArray(tArray);
    }


}
