package com.ixsalia.bean;

/** 云优惠券 **/

public class TicketBean{

}
