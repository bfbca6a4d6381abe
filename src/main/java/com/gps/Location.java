package com.gps;

public class Location {
}
