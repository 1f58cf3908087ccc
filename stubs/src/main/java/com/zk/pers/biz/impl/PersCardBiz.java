package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/** Stand-in for the platform: the card service. */
@Service
public class PersCardBiz extends BaseBiz<PersCard, IPersCardDao> implements IPersCardBiz {

    private static final Short NORMAL_CARD = 0;
    private static final Short CARD_IN_USE = 1;

    public void updatePersonCardInfo(PersPerson person, String cardNo, Object unused) {
        dao.delete(dao.findBy(new String[]{"person", "cardType", "cardState"},
                new Object[]{person, NORMAL_CARD, CARD_IN_USE}));
        if (StringUtils.isNotBlank(cardNo)) {
            PersCard card = new PersCard();
            card.setPerson(person);
            card.setCardNo(cardNo);
            card.setCardType(NORMAL_CARD);
            card.setCardState(CARD_IN_USE);
            dao.save(card);
        }
    }
}
