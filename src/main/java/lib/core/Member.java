package lib.core;

/**
 * A described class member (method, constructor ...); its toString gives the printable signature.
 */
public interface Member {
}
