package com.p.l.client.common;

import java.util.HashSet;
import java.util.Set;

/**
 * Packages that need their own treatment in the space.
 */
public class CompatPackages {
    /** Packages whose custom notification views are posted without the host wrapper. */
    public static final Set<String> NO_WRAP_PACKAGES = new HashSet<>();
}
