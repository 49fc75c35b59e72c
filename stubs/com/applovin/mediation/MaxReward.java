// Stand-in for AppLovin MAX (ad service): the reward of a rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
