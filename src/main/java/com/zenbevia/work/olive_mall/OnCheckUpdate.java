/*
 * The callback ColophonAdapter invokes when its top row's check-update button is tapped.
 */
package com.zenbevia.work.olive_mall;

public interface OnCheckUpdate {
    void checkUpdate();
}
