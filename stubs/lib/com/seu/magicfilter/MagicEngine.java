// Stand-in for MagicFilter's MagicEngine: a type only; the GPU renderer is not rebuilt.
package com.seu.magicfilter;

public class MagicEngine {
}
