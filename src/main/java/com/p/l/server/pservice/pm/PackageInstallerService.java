/*
 * Subclasses the session service only to remember the most recently constructed object, which
 * PackageManagerService.getPackageInstaller returns; until one is built, getInstance gives null.
 */
package com.p.l.server.pservice.pm;

/**
 * Holds the installer service of the space, as IPPackageManager hands it out.
 */
public class PackageInstallerService {

    public static class InstallerStub extends PackageInstallerManager.PackageInstallerService {
        private static volatile InstallerStub instance;

        public InstallerStub() {
            instance = this;
        }

        public static InstallerStub getInstance() {
            return instance;
        }
    }
}
