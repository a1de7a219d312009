// Stand-in for PhotoView's logger type (not served): the app only names it as a parameter type.
package uk.co.senab.photoview.log;

public interface Logger {
}
