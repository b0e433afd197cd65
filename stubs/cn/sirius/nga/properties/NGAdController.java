// Stand-in for the NGA ad controller.
package cn.sirius.nga.properties;

public interface NGAdController {
}
