package api.model

import h8.b_2

class ApiResponse {
    @b_2("responseCode")
    var responseCode: Int = 0

    @b_2("eventMessageId")
    var eventMessageId: String? = ""

    /**
     * Here data is a String, while GenericResponse holds a T and ObjectResponse holds Any.
     */
    @b_2("data")
    var data: String? = ""

    @b_2("exception")
    var exception: String? = ""
}
