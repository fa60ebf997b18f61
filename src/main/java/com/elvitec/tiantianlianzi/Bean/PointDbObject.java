/*
 * Holds one point as three int fields stored through Realm (pointX, pointY and pointP), each read
 * and written only through its realmGet$/realmSet$ accessor pair.
 */
package com.elvitec.tiantianlianzi.Bean;

import io.realm.PointDbObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PointDbObject extends RealmObject implements PointDbObjectRealmProxyInterface {

    private int pointX;
    private int pointY;
    private int pointP;

    /**
     * When Realm creates this as a managed proxy, the object context is injected first; a plain
     * unmanaged instance skips that step.
     */
    public PointDbObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$pointP() {
        return this.pointP;
    }
    public int realmGet$pointX() {
        return this.pointX;
    }
    public int realmGet$pointY() {
        return this.pointY;
    }
    public void realmSet$pointP(int pointP) {
        this.pointP = pointP;
    }
    public void realmSet$pointX(int pointX) {
        this.pointX = pointX;
    }
    public void realmSet$pointY(int pointY) {
        this.pointY = pointY;
    }
}
