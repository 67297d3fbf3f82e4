// Stand-in for the Aliyun short-video SDK's EffectFilter (not served by the registry): a recording effect, a type only here.
package com.aliyun.struct.effect;

public class EffectFilter {
}
