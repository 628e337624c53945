/*
 * Declares no field getters; only BufferTable's members are available on it.
 */
package app.chat.data;

import app.buffers.BufferTable;

@SuppressWarnings("unused")
public final class Hint extends BufferTable {

}
