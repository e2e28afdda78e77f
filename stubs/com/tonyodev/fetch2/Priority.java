// Stand-in for Fetch2 (not served by a registry): the one priority the app sets.
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
