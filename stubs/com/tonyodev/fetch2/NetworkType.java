// Stand-in for Fetch2 (not served by a registry): the one network type the app sets.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
