package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

/** Stand-in for the platform: the card service. */
public interface IPersCardBiz extends IBaseBiz<PersCard> {

    /**
     * Gives the person this card number as its normal card (cardType 0, cardState 1), replacing the
     * normal card it had; a blank number only removes it. The third argument is not used (the module
     * passes null).
     */
    void updatePersonCardInfo(PersPerson person, String cardNo, Object unused);
}
