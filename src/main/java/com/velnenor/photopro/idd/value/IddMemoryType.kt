/*
 * Tells apart storing to memory (MEMORY) and recalling from it (RECALL).
 */
package com.velnenor.photopro.idd.value

enum class IddMemoryType {
    MEMORY,
    RECALL
}
