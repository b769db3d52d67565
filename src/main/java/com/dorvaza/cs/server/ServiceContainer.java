package com.dorvaza.cs.server;

import dorvaza.util.task.TaskContainer;

/**
   <p>This class is the container of Services.</p>
*/
public class ServiceContainer extends Container  {

  /**
    A reference to the taskContainer used for running the application's tasks.
  */
  protected TaskContainer taskContainer;

  /**
     <p>Constructs a new <i>ServiceContainer</i> containing
       no service.</p>
     @param taskContainer
       The task container to be used by the services.
  */
  public ServiceContainer(TaskContainer taskContainer) {
    this.taskContainer = taskContainer;
  }

  /**
     <p>Appends the specified Service to the end of this container.</p>
     @param service
       The service to be added to this container.
  */
  public void addElement(Service service) {
    // The service is stored before it is linked, and linking copies this container's task
    // container into it.
    super.addElement(service);
    service.setServiceContainer(this);
  }

  /**
    Returns the Service of the specified name
    @param serviceName The name of the service to be returned.
  */
  public Service getService(String serviceName) throws UnavailableServiceException {
    // Linear, case-sensitive search. With duplicate names the first one added wins, and no match
    // throws instead of returning null.
    Service service = null;
    int max = size();
    for(int i=0 ; i<max ; i++) {
      service = (Service)elementAt(i);
      if(service.getName().equals(serviceName)) {
        return service;
      }
    }
    String message = "The requested service \""+serviceName+"\" is not available";
    throw new UnavailableServiceException(message);
  }

  /**
    Returns the task container.
  */
  public TaskContainer getTaskContainer() {
    return taskContainer;
  }

}
