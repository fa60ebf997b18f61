package io.realm;

/**
 * Accessors of PointDbObject's fields, as Realm's annotation processor declares them.
 */
public interface PointDbObjectRealmProxyInterface {
    public int realmGet$pointX();
    public void realmSet$pointX(int value);
    public int realmGet$pointY();
    public void realmSet$pointY(int value);
    public int realmGet$pointP();
    public void realmSet$pointP(int value);
}
