// Stand-in for the TagTextView library's tag type (not served anywhere reachable).
package com.view.text.config

enum class Type {
    IMAGE
}
