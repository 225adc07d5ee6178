// Stand-in for the app-updater library's Update: what the store lookup found. The app reads
// nothing from it.
package com.github.javiersantos.appupdater.objects;

public class Update {
}
