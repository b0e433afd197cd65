// Stand-in for the NGA video ad controller.
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {
}
