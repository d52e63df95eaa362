/*
 * Wraps every method of any class in the service impl package or its subpackages with Spring AOP
 * around-advice. The advice logs the target's name, its start and end times, and the elapsed time
 * computed by DateUtil. Exceptions from the target are logged and rethrown unchanged, so callers
 * see the same failure.
 */
package es.ja.chie.backoffice.business.aspect;

import es.ja.chie.backoffice.api.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class mainAspect {

  private static final Logger log = LoggerFactory.getLogger(mainAspect.class);

  private DateUtil dateutil = new DateUtil();

  // Registra el inicio, el fin y la duración de cada servicio ejecutado
  @Around("execution(* es.ja.chie.backoffice.business.service.impl..*.*(..))")
  public Object userAdvice(final ProceedingJoinPoint joinPoint) throws Throwable {
    String packageName = joinPoint.getSignature().getDeclaringTypeName();
    String methodName = joinPoint.getSignature().getName();

    // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and this
    // advice may run on many threads at once.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

    try {
      Date start, end;
      Object value;
      log.info("Servicio que se va a ejecutar: [" + packageName + "." + methodName + "]");
      start = new Date();
      log.info("Inicio ejecución servicio -" + sdf.format(start));
      value = joinPoint.proceed();
      end = new Date();
      log.info("Fin ejecución servicio -" + sdf.format(end));
      log.info(dateutil.hrMinsSegFechas(start, end));
      return value;

    } catch (Throwable e) {

      log.error("", e);
      // Rethrowing keeps the advised method's exception visible to its caller; returning here
      // would hide the failure.
      throw e;
    }
  }

}
