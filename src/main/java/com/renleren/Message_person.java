package com.renleren;

public class Message_person extends Message_jsr {
}
