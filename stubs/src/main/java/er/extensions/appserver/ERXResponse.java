/*
 * Stand-in for Wonder's ERXResponse: a response with a status.
 */
package er.extensions.appserver;

import com.webobjects.appserver.WOResponse;

public class ERXResponse extends WOResponse {
	public ERXResponse(int status) {
		setStatus(status);
	}
}
