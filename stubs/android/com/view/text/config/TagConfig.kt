// Stand-in for the TagTextView library's TagConfig (not served anywhere reachable).
package com.view.text.config

class TagConfig(val type: Type) {
    var imageResource: Int = 0
    var marginRight: Int = 0
}
