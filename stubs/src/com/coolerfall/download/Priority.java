/*
 * Stand-in for com.coolerfall.download (not served by any registry): a request's priority. The
 * stand-in manager accepts it and starts requests in the order they are added.
 */
package com.coolerfall.download;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
