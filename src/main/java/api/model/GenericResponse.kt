package api.model

import h8.b_2

/**
 * data starts null for any T. responseCode starts at 0, like ApiResponse.
 */
class GenericResponse<T> {
    @b_2("data")
    var data: T? = null

    @b_2("responseCode")
    var responseCode: Int = 0

    @b_2("developerMessage")
    var developerMessage: String? = ""

    @b_2("clientMessage")
    var clientMessage: String? = ""

    @b_2("exception")
    var exception: String? = ""
}
