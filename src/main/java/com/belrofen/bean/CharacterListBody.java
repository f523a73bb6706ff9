/*
 * Pairs a list of friends with a list of strings, both created empty so they start non-null.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

public class CharacterListBody {
    public List<FriendBean> resultList;
    public List<String> characterList;

    public CharacterListBody() {
        resultList = new ArrayList<>();
        characterList = new ArrayList<>();
    }
}
