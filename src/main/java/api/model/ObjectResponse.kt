package api.model

import h8.b_2
import java.io.Serializable

class ObjectResponse : Serializable {
    @b_2("data")
    var data: Any? = null

    @b_2("exception")
    var exception: Any? = null

    /**
     * A Double, not an Int as in the other responses. Kotlin will not compile 200.0 == 200 against
     * an Int.
     */
    @b_2("responseCode")
    var responseCode: Double? = 0.0

    @b_2("eventMessageId")
    var eventMessageId: String? = ""
}
