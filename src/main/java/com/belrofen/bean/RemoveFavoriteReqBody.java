/*
 * Holds one public long, favoriteId; the no-arg constructor leaves it at 0 and the other
 * constructor sets it.
 */
package com.belrofen.bean;

public class RemoveFavoriteReqBody {

    public long favoriteId;

    public RemoveFavoriteReqBody() {
        super();
    }

    public RemoveFavoriteReqBody(long favoriteId) {
        super();
        this.favoriteId = favoriteId;
    }
}
