package com.b.a.queue;

/**
 * Marker interface for tasks handed out after being added to a DispatchQueue.
 */
public interface Queueable {
}
